/* Open Measurement service script: a stand-in with no code (the IAB OM SDK is stood in by stubs/java/com/iab/omid). */
