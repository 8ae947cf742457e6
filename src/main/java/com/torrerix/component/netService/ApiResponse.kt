package com.torrerix.component.netService

// The server's answer: code 0 for success, and its data
data class ApiResponse<T>(val code: Int, val data: T?)
