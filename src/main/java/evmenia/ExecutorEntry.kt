package evmenia

import java.util.concurrent.Executor

/** A task waiting in EvmeNiaChecker's queue, with the executor it is to run on. */
class ExecutorEntry(@JvmField val runnable: Runnable, @JvmField val executor: Executor)
