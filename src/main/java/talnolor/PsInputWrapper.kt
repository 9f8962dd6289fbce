package talnolor

/**
 * Lets one PartialSearchInput be passed wherever an OptionsRequest is expected.
 */
class PsInputWrapper(psInput: PartialSearchInput) : PartialSearchRequest(psInput), OptionsRequest
