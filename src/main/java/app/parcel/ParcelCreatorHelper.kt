package app.parcel

import android.os.Parcelable

// Reads the static CREATOR field of [T] via reflection.
@Suppress("UNCHECKED_CAST")
inline fun <reified T : Parcelable> getCreator() =
	(T::class.java.getDeclaredField("CREATOR")[null] as? Parcelable.Creator<*>
		?: throw IllegalArgumentException("Could not access CREATOR field in class ${T::class.simpleName}")) as Parcelable.Creator<T>
