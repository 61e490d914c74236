package files

/**
 * The job AppInstallManager starts on the main thread when it is first used. The first commit keeps
 * only this name (the lambda class of that coroutine); nothing in the tree says what it scanned,
 * so it does nothing.
 */
class InitialScan
