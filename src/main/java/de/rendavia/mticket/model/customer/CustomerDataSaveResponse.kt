package de.rendavia.mticket.model.customer

import de.rendavia.mticket.model.price.ValidationError

import haf.CustomerDataSaveResponseDto
import haf.ValidationErrorDto

/**
 * Customer data save response object.
 *
 * @property username the username of the user/customer, if any
 * @property password the password of the user/customer, if any
 * @property message possible return message from server side
 * @property errors a list of validation problems that arose during saving
 */
public data class CustomerDataSaveResponse(
    val username: String?,
    val password: String?,
    val message: String?,
    val errors: List<ValidationError> = emptyList()
) {
    /**
     * The companion is internal, so clients receive instances but cannot call fromDto themselves.
     */
    internal companion object {
        /**
         * This method transforms the dto that is returned after saving a customer to an instance
         * that clients can work with.
         *
         * @param dto the dto that was returned by the server
         *
         * @return the saved customer instance containing credentials and error messages (if any)
         */
        fun fromDto(dto: CustomerDataSaveResponseDto): CustomerDataSaveResponse = CustomerDataSaveResponse(
            dto.username,
            dto.password,
            dto.message,
            dto.errors.map { errorDto: ValidationErrorDto -> ValidationError.fromDto(errorDto) }
        )
    }
}
