package com.valrenix

/** The signed-in account as the account menu shows it. */
data class Profile(val name: String, val handle: String?, val avatar: String?)
