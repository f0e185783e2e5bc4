/*
 * Declares an empty package-private class with no members.
 */
package com.miroro.fora;

class FormatHelper {
}
