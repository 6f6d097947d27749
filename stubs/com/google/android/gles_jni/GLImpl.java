// Stand-in for the device's GL driver, so an activity can be built where there is no device.
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

public class GLImpl implements GL {}
