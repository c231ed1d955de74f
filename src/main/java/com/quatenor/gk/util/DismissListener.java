/*
 * Closes the AlertDialog it was built with when the clicked view fires; the update dialog's cancel
 * button uses it.
 */
package com.quatenor.gk.util;

import android.view.View;

final class DismissListener implements View.OnClickListener {
  final android.support.v7.app.AlertDialog dialog;

  DismissListener(android.support.v7.app.AlertDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    dialog.dismiss();
  }
}
