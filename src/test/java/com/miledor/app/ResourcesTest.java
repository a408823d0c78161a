/*
 * Checks, under Robolectric, that the app's compiled resources match what the app expects. It
 * verifies that every generated R id resolves back to its own name, that the manifest and themes
 * point at the intended resources, that config values hold fixed settings, and that raw fonts ship
 * byte for byte. Every test reads through the one Resources taken from the Robolectric
 * application.
 */
package com.miledor.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.LayerDrawable;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  @Test
  public void everyIdOfRNamesItsResource() throws Exception {
    for (Class<?> type : R.class.getClasses()) {
      String prefix = "com.miledor.app:" + type.getSimpleName() + "/";
      for (Field field : type.getFields()) {
        // Style resource names use dots where the R field uses underscores, so
        // Theme_App_SplashScreen must resolve to com.miledor.app:style/Theme.App.SplashScreen.
        String name = type == R.style.class ? field.getName().replace('_', '.') : field.getName();
        // getInt(null) reads the static id value, and a mismatch means that id names some other
        // resource.
        assertEquals(prefix + name, res.getResourceName(field.getInt(null)));
      }
    }
  }

  @Test
  public void manifestGivesTheAppItsLabelIconAndTheme() {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals(R.string.app_name, info.labelRes);
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.style.AppTheme, info.theme);
  }

  @Test
  public void themesSetColoursAndBackgrounds() {
    Resources.Theme theme = res.newTheme();
    theme.applyStyle(R.style.Theme_App_SplashScreen, true);
    // TypedArray indexes follow this array's order, so 0, 1 and 2 below are the primary colour,
    // the dark colour and the window background.
    int[] attrs = {android.R.attr.colorPrimary, android.R.attr.colorPrimaryDark, android.R.attr.windowBackground};
    TypedArray splash = theme.obtainStyledAttributes(attrs);
    assertEquals(res.getColor(R.color.colorPrimary, null), splash.getColor(0, 0));
    assertEquals(res.getColor(R.color.colorPrimaryDark, null), splash.getColor(1, 0));
    // The cast fails unless the window background is a layer list, and that list must hold exactly
    // two layers.
    LayerDrawable background = (LayerDrawable) splash.getDrawable(2);
    assertEquals(2, background.getNumberOfLayers());
    attrs = new int[] {android.R.attr.background};
    // Reads background from the ResetEditText style itself rather than from the applied splash
    // theme.
    TypedArray editText = theme.obtainStyledAttributes(R.style.ResetEditText, attrs);
    assertEquals(R.drawable.rn_edit_text_material, editText.getResourceId(0, 0));
  }

  @Test
  public void configValues() {
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
    assertEquals("false", res.getString(R.string.expo_splash_screen_status_bar_translucent));
  }

  @Test
  public void rawFontsAreBundledAsTheyCome() throws Exception {
    // Every raw resource is taken to be a .ttf file, and the path is relative to the working
    // directory, so the test must run from the module root.
    for (Field field : R.raw.class.getFields()) {
      try (InputStream in = res.openRawResource(field.getInt(null))) {
        byte[] font = Files.readAllBytes(Paths.get("src/main/res/raw", field.getName() + ".ttf"));
        assertArrayEquals(font, in.readAllBytes());
      }
    }
  }

  @Test(expected = Resources.NotFoundException.class)
  public void idThatRDoesNotHoldIsNotFound() {
    res.getString(0x7f11001e);
  }
}
