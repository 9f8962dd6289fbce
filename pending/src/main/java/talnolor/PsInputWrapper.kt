package talnolor

/**
 * Lets one PsInput be passed wherever a PsInputRequest is expected.
 */
class PsInputWrapper(psInput: PsInput) : PsInputHolder(psInput), PsInputRequest
