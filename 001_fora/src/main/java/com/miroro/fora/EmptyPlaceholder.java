/*
 * Declares a package-private class with no fields, methods or state.
 */
package com.miroro.fora;

class EmptyPlaceholder {
	;
}
