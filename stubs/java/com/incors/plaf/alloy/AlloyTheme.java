/*
 * STAND-IN for the commercial Alloy look and feel's theme type: a Metal theme.
 */
package com.incors.plaf.alloy;

import javax.swing.plaf.metal.DefaultMetalTheme;

public abstract class AlloyTheme extends DefaultMetalTheme {
}
