package com.dalsarix.desk.exception

/** A reply whose status_code is not success, carrying the server's message. */
class ApiException(val code: Int, message: String?) : RuntimeException(message)
