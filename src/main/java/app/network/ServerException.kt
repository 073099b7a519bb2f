package app.network

/** The server answered with a status outside 2xx; [code] is that status. */
class ServerException(val code: Int) : Exception("Server returned an error. [$code]")
