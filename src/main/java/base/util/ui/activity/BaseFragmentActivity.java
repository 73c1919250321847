/*
 * Abstract fragment-activity base that hooks into the theme system. In onCreate it calls the theme
 * hook, then forces a new Factory onto the activity's LayoutInflater so that views inflated
 * afterwards pass through it. The activity registers with the shared ThemeResources instance on
 * every resume and unregisters and releases the factory on destroy, so it stays registered while
 * paused.
 */
package base.util.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import base.util.ui.loader.LoaderFragmentActivity;

import java.lang.reflect.Field;

import theme.skin.contract.ThemeAware;
import theme.skin.contract.ThemeHost;
import theme.skin.engine.Factory;
import core.theme.res.ThemeResources;

public abstract class BaseFragmentActivity extends LoaderFragmentActivity implements ThemeAware, ThemeHost
{
	protected Factory factory;
	/**
	 * Not assigned here; viewPager and pagerAdapter are left for subclasses to fill.
	 */
	protected ViewPager viewPager;
	protected FragmentPagerAdapter pagerAdapter;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// isFactoryEnabled gates only the theme hook; the factory below is installed either way.
		if (isFactoryEnabled())
			ActivityThemer.applyTheme(this);

		// "mFactorySet" is a private field of LayoutInflater; it is reset so
		// that a new factory can be installed.
		try
		{
			Field privateField = LayoutInflater.class.getDeclaredField("mFactorySet");
			privateField.setAccessible(true);
			privateField.setBoolean(this.getLayoutInflater(), false);

			// This is reached only after the reflective reset succeeds. On a reflection failure
			// factory stays null, which is why onDestroy checks it before release.
			factory = new Factory();
			this.getLayoutInflater().setFactory(factory);
		}
		catch (NoSuchFieldException e)
		{
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		ThemeResources.getInstance().unregister(this);
		if (factory != null)
			factory.release();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		ThemeResources.getInstance().register(this);
	}

	public boolean isFactoryEnabled()
	{
		return true;
	}

	public LayoutInflater getInflater()
	{
		return getLayoutInflater();
	}

	public PackageManager getPm()
	{
		return getPackageManager();
	}

	/**
	 * Returns the application context, not the activity, so callers cannot use it for
	 * activity-scoped work.
	 */
	@Override
	public Context asContext()
	{
		return getApplicationContext();
	}

}
