package com.lantemex

/**
 * Empty abstract generic type that ImageRequest uses for its target.
 */
abstract class Target2<R> {

}
