/*
 * Holds one print element's text size, alignment, font style, brightness and width settings.
 */
package it.evnoto.cordova.plugins.bixolonprint;

class elemConfig {
  int textWidth = 0;
  int textHeight = 0;
  String textAlign = "";
  String fontStyle = "";
  int brightness;
  int width;
  int Alignment = 0;

  public elemConfig() {}
}
