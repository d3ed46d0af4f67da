/*
 * Reads cell info through a CellInfoSource and turns each entry into a NetworkCellInfo, after the
 * fine location permission and the AccessGuard both pass. An entry that fails to convert is
 * dropped, so one bad entry does not fail the whole list.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

internal class CellInfoLookup(
    private val owner: CellInfoSource,
) : () -> List<NetworkCellInfo> {

    override fun invoke(): List<NetworkCellInfo> {
        val ctx = owner.resolveContext()
        val permission = ContextCompat.checkSelfPermission(
            ctx, Manifest.permission.ACCESS_FINE_LOCATION,
        )
        // Without the permission, a LocationPermissionException is thrown before anything is read.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            throw LocationPermissionException()
        }
        val source = CellInfoSource.byteSource(owner)
        val context = owner.resolveContext()
        // Cell info may only be read when the guard allows it.
        if (!AccessGuard.isAllowed()) {
            // A refusing guard is reported as a CpuTimeException rather than as an empty list.
            throw CpuTimeException()
        }
        // A null read counts as no cells and gives an empty result.
        val raw = source.readCellInfo(context) ?: emptyList()
        return raw.mapNotNull { info ->
            val outcome: Outcome<NetworkCellInfo, Throwable> = try {
                Success(CellInfoSource.toNetworkCellInfo(owner, info))
            } catch (t: Throwable) {
                Failure(t)
            }
            outcome.valueOr(null)
        }
    }
}
