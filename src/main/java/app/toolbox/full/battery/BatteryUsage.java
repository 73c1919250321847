/*
 * Estimates a process's share of CPU as a percentage by comparing its CPU time with total CPU
 * time. The constructor takes the first sample. Each updatePercent call measures the interval
 * since the previous call and then makes the new readings the baseline.
 */
package app.toolbox.full.battery;

import i.startupmanager.IntentFilterInfo;
import app.toolbox.full.boost.BoostTarget;

import util.hardware.CpuInfo;

import java.util.ArrayList;
import java.util.List;

public class BatteryUsage {

	BoostTarget process;
	
	
	long startTime;
	
	long startElapsed;
	
	float percent;
	
	int rank;
	
	public float getPercent() {
		return percent;
	}
	String getPackageName() {
		return process.packageName;
	}
	public List<IntentFilterInfo > filters;

	public int getRank() {
		return rank;
	}
	public BatteryUsage(BoostTarget process) {
		this.process = process;
		startTime = CpuInfo.getProcessCpuTime(process.pid);
		startElapsed = CpuInfo.getTotalCpuTime();
		filters = new ArrayList<IntentFilterInfo>();
	}

	public float updatePercent() {
		try {
			long endTime = -1;
			long elapsedTime = 0;

			if(startTime != -1){
				endTime = CpuInfo.getProcessCpuTime(process.pid);

				elapsedTime = CpuInfo.getTotalCpuTime();
			}

			// A negative reading or a falling process time gives 0. Otherwise the result is 100
			// times the process delta over the total delta: 50 process ticks over 1000 total ticks
			// gives 50*100*100f/1000/100 = 5.0.
			if(endTime < 0 || startTime < 0 || endTime-startTime < 0) {
				percent = 0;
			}

			else if(elapsedTime-startElapsed > 0)
				percent = (endTime-startTime)*100*100f/(elapsedTime-startElapsed)/100;
			else
				percent = 0;

			// Once startTime is -1, no new readings are taken and it stays -1, so every later call
			// returns 0.
			startTime = endTime;
			startElapsed = elapsedTime;

			if(percent>100)
				percent = 100;
		} catch (Exception e){
		}
		return percent;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
}
