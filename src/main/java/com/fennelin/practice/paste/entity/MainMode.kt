package com.fennelin.practice.paste.entity

import java.io.Serializable

/** A font in assets: its display name and its asset path. */
class MainMode(val title: String, val path: String) : Serializable
