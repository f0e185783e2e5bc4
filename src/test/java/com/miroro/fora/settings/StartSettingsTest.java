package com.miroro.fora.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.util.Properties;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.junit.jupiter.api.Test;

import com.miroro.fora.browser.ValueCodec;
import com.miroro.fora.resources.Resource;

/**
 * The settings a first start seeds from the bundled files, and the window bounds kept across
 * starts.
 */
class StartSettingsTest {

	@Test
	void bundledSettingsHoldWhatTheStartReads() throws Exception {
		Properties settings = new Properties();
		settings.load(new StringReader(new Resource("settings.properties").readText("UTF-8")));

		Rectangle bounds = ValueCodec.stringToRectangle(settings.getProperty("BrowserBounds"));
		assertTrue(bounds.width > 0 && bounds.height > 0);
		for (String key : new String[] { "TooltipSize", "TrayTipSize", "DictSashWeights" }) {
			Point p = ValueCodec.stringToPoint(settings.getProperty(key));
			assertTrue(p.x > 0 && p.y > 0, key);
		}
		for (String key : new String[] { "TabsStyle", "StartupAddTab", "StartupAddDictTab",
				"StartHomepage", "AutoHideDelay", "AnimateTooltip", "TooltipDrawBorder" }) {
			Integer.parseInt(settings.getProperty(key));
		}
		assertEquals(3, settings.getProperty("TooltipFont").split("\t").length);
		assertTrue(SettingsStore.isUrl(settings.getProperty("Homepage")));
		assertFalse(new Resource("dictcolors.properties").readText("UTF-8").isEmpty());
	}

	@Test
	void windowBoundsRoundTripAndBadFieldKeepsDefaults() {
		Rectangle saved = new Rectangle(100, 80, 806, 629);
		assertEquals(saved, ValueCodec.stringToRectangle(ValueCodec.rectangleToString(saved)));
		// A bad field leaves it and the fields after it at 0,0,100,100.
		assertEquals(new Rectangle(10, 20, 100, 100), ValueCodec.stringToRectangle("10,20,x,40"));
	}
}
