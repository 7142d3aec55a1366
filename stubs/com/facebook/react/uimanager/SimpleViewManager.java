// Stand-in for React Native (see README): its bridge is native code that cannot run on the JVM.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {
}
