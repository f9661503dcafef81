/*
 * An empty package-private class with no fields, methods or behaviour.
 */
package ir.zallenex.sdk_map.wrapper;

class WrapperPlaceholder {}
