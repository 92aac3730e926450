package com.lantemex

/**
 * Base type for the transition a request applies when its image is shown, parameterised by the
 * resource type; requests carry it through setTransitionOptions and getTransitionOptions.
 */
abstract class TransitionOptions<R>
