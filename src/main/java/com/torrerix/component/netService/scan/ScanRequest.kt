/*
 * The scan request body; Gson sends each property under its own name.
 */
package com.torrerix.component.netService.scan

data class ScanRequest(val photo: String, val part1: String, val part2: String)
