/*
 * Pairs a remote URL with its path type, and as a data class it compares by value.
 */
package app.braze

data class RemotePath(val pathType: PathType, val remoteUrl: String)
