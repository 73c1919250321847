/*
 * Abstract PreferenceActivity base with the same theme wiring as the fragment-activity base.
 * onCreate applies the theme hook and installs a private Factory on the layout inflater after
 * reflectively clearing its factory-set flag. Registration with ThemeResources happens on each
 * resume and is undone on destroy, together with releasing the factory.
 */
package base.util.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;

import java.lang.reflect.Field;

import theme.skin.contract.ThemeAware;
import theme.skin.contract.ThemeHost;
import theme.skin.engine.Factory;
import core.theme.res.ThemeResources;

public abstract class BasePreferenceActivity extends PreferenceActivity implements ThemeAware, ThemeHost
{
	private Factory factory;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if(isFactoryEnabled())
			ActivityThemer.applyTheme(this);

		try
		{
			// "mFactorySet" is a private field of LayoutInflater; it is reset so that a new factory can be installed.
			Field privateField = LayoutInflater.class.getDeclaredField("mFactorySet");
			privateField.setAccessible(true);
			privateField.setBoolean(this.getLayoutInflater(), false);

			// Only runs if the reflective reset succeeded; otherwise factory remains null and
			// onDestroy skips release.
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

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with the register call in onResume, so the activity stays registered through
		// pauses.
		ThemeResources.getInstance().unregister(this);
		if (factory != null)
			factory.release();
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

	public Context getAppContext()
	{
		return getApplicationContext();
	}

}
