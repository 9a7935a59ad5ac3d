package com.sybelio.sync.extflutter

/**
 * Marks a class whose public methods Flutter may call by name through IxvoVikMethodCallHandler
 * (one argument or none); it needs a public no-argument constructor.
 */
interface IxvoVikBridgeInterface
