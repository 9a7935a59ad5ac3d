package app.koin

import org.koin.core.a
import org.koin.core.registry.b_2

fun a.loadDefaultProperties(): a {
    // Inside with, a(...) and b(...) resolve against b_2.
    with(b_2) {
        a(d().H())
    }

    // Returns the receiver so calls can be chained.
    return this
}

fun a.loadProperties(fileName: String = "/koin.properties"): a {
    with(b_2) {
        b(d().H(), fileName)
    }

    return this
}
