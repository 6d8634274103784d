/*
 * Stand-in for FMOD Ex's native library, libfmodex. It is empty: soulgauge.onCreate only loads
 * it, and the Java FMODAudioDevice stand-in does the rest.
 */
