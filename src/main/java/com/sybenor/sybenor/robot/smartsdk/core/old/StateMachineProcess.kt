/*
 * Logs each state transition and passes nextOpCode to handleState, except that 61166 is stored as
 * the state instead of being handled; any thrown error is swallowed.
 */
package com.sybenor.sybenor.robot.smartsdk.core.old

internal fun BleDeviceActivator.stateMachineProcess() {
    try {
        val currentState = state
        val nextOpcode = nextOpCode
        logDebug("Process change state: ${describeState(currentState)}[$currentState] -> ${describeState(nextOpcode)}[$nextOpcode]")
        // 61166 marks an exit request: record it as the state instead of handling it
        if (nextOpCode == 61166) {
            logDebug("statusMachineProcess ignore exit")
            state = 61166
            return
        }
        handleState(nextOpcode)
    } catch (_: Throwable) {}
}
