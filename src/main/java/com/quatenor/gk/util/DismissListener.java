package com.quatenor.gk.util;

import android.view.View;

final class DismissListener implements View.OnClickListener {
  final android.support.v7.a.l dialog;

  DismissListener(android.support.v7.a.l dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    dialog.dismiss();
  }
}
