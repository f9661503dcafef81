package ir.zallenex.sdk_map.wrapper;

/**
 * Empty placeholder type.
 */
class MaptexPlaceholder {
}
