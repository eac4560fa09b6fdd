/* The native library "native-lib" that MainActivity loads: the app calls none of its functions, so it is empty. */
