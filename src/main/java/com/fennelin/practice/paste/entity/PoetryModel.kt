/*
 * Lists the poems of one reply; each one's title, writer and text start as empty strings.
 */
package com.fennelin.practice.paste.entity

/** One page of poems as the poem server answers it. */
class PoetryModel {
    var result: List<ResultModel> = ArrayList()

    class ResultModel {
        var title = ""
        var writer = ""
        var content = ""
    }
}
