/*
 * Robolectric tests of the compass and bubble-level screens, both opened through MoreHost and fed
 * by a shadow orientation sensor. Before each test an orientation sensor is added to the shadow
 * SensorManager. send then delivers one event with azimuth, pitch and roll to every registered
 * listener. Each test checks the view state and texts drawn from those values. After pause, stop
 * and destroy, it checks that no listener is left registered.
 */
package com.jaldatra.featuremore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.jaldatra.featuremore.module.compass.CompassView;
import com.jaldatra.featuremore.module.compass.FeatureCompassActivity;
import com.jaldatra.featuremore.module.gradienter.FeatureGradienterActivity;
import com.jaldatra.featuremore.module.gradienter.LevelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CompassGradienterTest {
    private ShadowSensorManager sensors;
    private Sensor orientation;

    @Before
    public void addOrientationSensor() {
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        // The sensor is added before any screen launches, so a screen looking up the orientation
        // sensor finds it.
        orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        sensors.addSensor(orientation);
    }

    private void send(float azimuth, float pitch, float roll) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
                .setValues(new float[]{azimuth, pitch, roll}).build());
    }

    @Test
    public void compassTurnsTheDialShowsDirectionAndReleasesTheSensor() throws Exception {
        ActivityController<FeatureCompassActivity> screen = MoreHost.start().launch("Compass");
        FeatureCompassActivity compass = screen.get();
        send(91.4f, 0, 0);
        // The dial's degree is the azimuth as sent. The text rounds 91.4 to 91 after a direction
        // label, and 350 gets a different label.
        assertEquals(91.4f, ((CompassView) compass.findViewById(R.id.compass_view)).getmDegree(), 0.01f);
        assertEquals("东91°", ((TextView) compass.findViewById(R.id.current_degree_tv)).getText().toString());
        send(350f, 0, 0);
        assertEquals("北350°", ((TextView) compass.findViewById(R.id.current_degree_tv)).getText().toString());

        // Destroying the screen must unregister its listener, leaving the shadow manager with
        // none.
        screen.pause().stop().destroy();
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void gradienterMovesTheBubbleShowsDegreesAndReleasesTheSensor() throws Exception {
        ActivityController<FeatureGradienterActivity> screen = MoreHost.start().launch("Bubble Level");
        FeatureGradienterActivity level = screen.get();
        // A roll of -30.6 becomes x 30.6, with the sign flipped, and a pitch of 12.4 becomes y.
        // The texts round these to 31° and 12°.
        send(0, 12.4f, -30.6f);
        LevelView view = level.findViewById(R.id.level_view);
        assertEquals(30.6f, view.tiltPoint.x, 0.01f);
        assertEquals(12.4f, view.tiltPoint.y, 0.01f);
        assertEquals("31°", ((TextView) level.findViewById(R.id.level_tv)).getText().toString());
        assertEquals("12°", ((TextView) level.findViewById(R.id.vertical_tv)).getText().toString());

        screen.pause().stop().destroy();
        assertTrue(sensors.getListeners().isEmpty());
    }
}
