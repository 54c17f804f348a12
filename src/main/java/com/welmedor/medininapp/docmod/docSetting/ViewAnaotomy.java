package com.welmedor.medininapp.docmod.docSetting;

/** Opened by its card in DocSetting; shows its title. */
public class ViewAnaotomy extends TitleScreen {
}
