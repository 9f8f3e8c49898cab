package yb

/** A URI that cannot be resolved (app.filesystem.UnresolvableUriException). */
typealias t_2 = app.filesystem.UnresolvableUriException
