/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.quatenor.gk.util;

class Placeholder {
}
