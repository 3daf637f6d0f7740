/*
 * Bundles one printable item's bitmap, type and raw data with its own settings.
 */
package it.evnoto.cordova.plugins.bixolonprint;

import android.graphics.Bitmap;

class printElem {

  Bitmap bitmap;
  elemConfig config = new elemConfig();
  String type = "";
  String rawData = null;

  public printElem() {}
}
