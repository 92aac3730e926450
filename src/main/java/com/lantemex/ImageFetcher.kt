/*
 * Single-method contract that ImageLoader delegates each load call to.
 */
package com.lantemex

interface ImageFetcher {
    fun <T> load(imageRequest: ImageRequest<T>)
}
