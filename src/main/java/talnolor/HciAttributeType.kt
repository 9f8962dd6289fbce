package talnolor

import kotlinx.serialization.Serializable

/** The kind of an attribute of an answer: A a plain attribute, others for journeys and lines. */
@Serializable
enum class HciAttributeType { A, J, L, P }
