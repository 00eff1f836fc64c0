/*
 * STAND-IN for the commercial Alloy look and feel's Glass theme: Metal's default colours.
 */
package com.incors.plaf.alloy.themes.glass;

import com.incors.plaf.alloy.AlloyTheme;

public class GlassTheme extends AlloyTheme {
}
