/*
 * Declares two constant music modes with no fields or behavior.
 */
package com.lanronia;

public enum MusicMode {
    Music,
    ExtraMusic;

}
