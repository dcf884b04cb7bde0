package transition

/** The animation Glide plays when a loaded picture is set (Glide's Transition). */
typealias ImageTransition<R> = com.bumptech.glide.request.transition.Transition<R>
