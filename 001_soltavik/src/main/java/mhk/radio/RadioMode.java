package mhk.radio;

/**
 * Operating modes of the supported radios; each radio maps the ones it knows to its CAT codes.
 */
public enum RadioMode {
    LSB, USB, CW, CWR, CR_R, FM, FMN, AM, FSK, FSK_R, DIG, PKT
}
