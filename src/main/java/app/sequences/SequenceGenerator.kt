package app.sequences

/**
 * A generated sequence's functions: [initial] gives the first value, [nextStep] the value after a
 * given one; null ends the sequence.
 */
class SequenceGenerator(val initial: () -> Any?, val nextStep: (Any) -> Any?)
