/*
 * Click handler that calls MainActivity.startCompress for any click, whatever view was clicked.
 */
package com.evribex;

import android.view.View;

class MainActivityCompressClickListener implements View.OnClickListener {
  final MainActivity activity;

  MainActivityCompressClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {activity.startCompress();
  }
}
