/*
 * Supplies the mode from a ModeReader's modeSource as an Outcome, reporting SourceMissing when
 * that source is null; invoking it and calling createResult give the same result.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class ResultSupplier(private val outer: ModeReader) : () -> Outcome<Int, ModeReader.Error.SourceMissing> {

    override fun invoke(): Outcome<Int, ModeReader.Error.SourceMissing> {
        return createResult()
    }

    fun createResult(): Outcome<Int, ModeReader.Error.SourceMissing> {
        // The source is read again on each call, so later calls reflect its current state.
        return if (outer.modeSource == null) {
            Err(ModeReader.Error.SourceMissing)
        } else {
            Ok(outer.modeSource.mode)
        }
    }
}
