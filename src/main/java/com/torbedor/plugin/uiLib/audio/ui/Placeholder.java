/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.torbedor.plugin.uiLib.audio.ui;

class Placeholder {

}
