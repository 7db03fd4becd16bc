/** The tests draw as the app's screens are drawn: in Robolectric's native graphics. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.rallemex.analyzer;

import org.robolectric.annotation.GraphicsMode;
