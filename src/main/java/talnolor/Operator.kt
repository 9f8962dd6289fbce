package talnolor

/**
 * Who operates a way of one's own (sharing, taxi) and how its sections look.
 */
data class Operator(val name: String?, val style: OperatorStyle)
