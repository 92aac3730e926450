/*
 * Exposes one shared ImageLoader through getInstance and forwards each load to the ImageFetcher
 * stored on it; while no fetcher is stored, load does nothing, and setImageFetcher always writes
 * to the shared instance, whatever the receiver.
 */
package com.lantemex

class ImageLoader :  ImageFetcher {

    companion object {
        @JvmStatic
        fun getInstance(): ImageLoader {
            return SingletonHolder.getImageLoader()
        }
    }

    private var imageFetcher: ImageFetcher? = null

    override fun <T> load(options: ImageRequest<T>) {
        imageFetcher?.load(options)
    }


    fun setImageFetcher(imageFetcher: ImageFetcher) {
        getInstance().imageFetcher = imageFetcher
    }

    private object SingletonHolder {
        private val instance = ImageLoader()
        fun getImageLoader(): ImageLoader {
            return instance
        }
    }
}
