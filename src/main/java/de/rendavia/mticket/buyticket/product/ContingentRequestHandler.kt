/*
 * Ties ContingentRequestCallback to a RequestHandler typed for contingent registration responses.
 */
package de.rendavia.mticket.buyticket.product

import de.rendavia.mticket.model.contingent.ContingentRegistrationResponse
import de.rendavia.mticket.request.RequestHandler

internal class ContingentRequestHandler(
    callback: ContingentRequestCallback,
) : RequestHandler<ContingentRegistrationResponse>(callback)
